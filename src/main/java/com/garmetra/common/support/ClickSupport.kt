package com.garmetra.common.support

/** When the last list item was opened; the item providers share it to ignore quick repeat taps. */
var mLastClickTime: Long = 0
