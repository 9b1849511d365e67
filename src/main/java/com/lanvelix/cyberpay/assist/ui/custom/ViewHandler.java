package com.lanvelix.cyberpay.assist.ui.custom;

/** The views of a row of UsedBankInfoListAdapter, kept in the row's tag. */
class ViewHandler {
}
