package com.garmetra.common.bean

/** GET mcn with paging: the same answer as McnBd. */
typealias Mcn = McnBd
