/*
 * Plain record of one message as returned by the native passport core, holding circle, time,
 * identity, content fields and read status.
 */
package com.welnozo.passport.passportcore;

public class Message {

    /**
     * 圈子ID
     */
    public int circle_id;

    /**
     * 发送时间
     */
    public long send_time;

    /**
     * 消息ID
     */
    public long message_id;

    /**
     * 消息内容
     */
    public String content_text;
    public String content_title;
    public String content_url;
    public String content_image;
    public String content_image_type;
    public boolean is_read;

}
