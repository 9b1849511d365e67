package com.just.agentweb;

/** Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb, not served): the ways to open other apps' pages. */
public class DefaultWebClient {
    public enum OpenOtherPageWays {
        ASK
    }
}
