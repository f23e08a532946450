package com.app.mobile.services.models

/**
 * One option of a fresh-feed filter ([FreshConfig.options]); no native code reads its fields.
 */
class FreshOption
