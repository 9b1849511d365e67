/*
 * Shared empty ViewModel base that module view models can extend.
 */
package com.garmetra.common.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {


}
