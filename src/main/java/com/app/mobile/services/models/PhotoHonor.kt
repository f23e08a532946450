package com.app.mobile.services.models

// ============================================================================
// PHOTO-SPECIFIC MODELS
// ============================================================================

interface PhotoHonor
