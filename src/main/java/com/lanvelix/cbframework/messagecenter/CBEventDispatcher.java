package com.lanvelix.cbframework.messagecenter;

import java.util.List;

/** A top object that hands the events it gets on to its receivers (fragments, views). */
public interface CBEventDispatcher {

    /**
     * The list is typed List<?>, so receivers of any type can be returned.
     */
    List<?> getEventReceivers();
}
