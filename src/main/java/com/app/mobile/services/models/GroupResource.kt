/*
 * Extends Resource without adding members, so it only narrows the type.
 */
package com.app.mobile.services.models

interface GroupResource : Resource
