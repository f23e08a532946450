/*
 * Marker type letting image loader callers pass Picasso Transformations.
 */
package com.velsavik.core.imageloader

import com.squareup.picasso.Transformation

interface PxTransformation : Transformation
