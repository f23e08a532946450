/*
 * Empty marker type; ResourceJson encodes and decodes lists of it.
 */
package com.app.mobile.services.models

interface Resource
