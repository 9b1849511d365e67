/*
 * Response of the play-setting call: three auto-play values as strings, one each for on-demand
 * video, satellite TV and the master show.
 */
package com.synero.module.mastershow.bean;

/**
 * Fields left unset read as null.
 */
public class PlaySettingModel {
    private String vod_auto_play;//点播设置
    private String telecast_auto_play;//卫视设置
    private String zhuboxiu_auto_play;//主播秀设置

    public String getVod_auto_play() {
        return vod_auto_play;
    }

    public void setVod_auto_play(String vod_auto_play) {
        this.vod_auto_play = vod_auto_play;
    }

    public String getTelecast_auto_play() {
        return telecast_auto_play;
    }

    public void setTelecast_auto_play(String telecast_auto_play) {
        this.telecast_auto_play = telecast_auto_play;
    }

    public String getZhuboxiu_auto_play() {
        return zhuboxiu_auto_play;
    }

    public void setZhuboxiu_auto_play(String zhuboxiu_auto_play) {
        this.zhuboxiu_auto_play = zhuboxiu_auto_play;
    }
}
