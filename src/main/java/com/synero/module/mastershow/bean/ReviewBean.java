/*
 * One entry of the replay list, holding the replay's id, name and stream, plus an isCheck flag.
 */
package com.synero.module.mastershow.bean;

import java.io.Serializable;

public class ReviewBean implements Serializable {
    private String id;
    private String replay_name;
    private String replay_stream;
    /**
     * Defaults to false; its accessors are isCheck and setCheck.
     */
    private boolean isCheck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplay_name() {
        return replay_name;
    }

    public void setReplay_name(String replay_name) {
        this.replay_name = replay_name;
    }

    public String getReplay_stream() {
        return replay_stream;
    }

    public void setReplay_stream(String replay_stream) {
        this.replay_stream = replay_stream;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
