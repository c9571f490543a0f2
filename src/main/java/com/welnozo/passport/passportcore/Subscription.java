package com.welnozo.passport.passportcore;

/**
 * Filled by the native library through getSubscription; keep field names unchanged.
 */
public class Subscription {

    /**
     * 类型ID
     */
    public int type_id;

    /**
     * 圈子名称
     */
    public String circle_name;


    /**
     * 圈子ID
     */
    public int circle_id;

    /**
     * logo 指定 url 地址
     */
    public String logo_image_url;

    /**
     * 简介
     */
    public String description;

    /**
     * 圈子地址
     */
    public String url;

    /**
     * logo
     */
    public String logo_image;
    public String logo_image_type;

    /**
     * 更新版本号
     */
    public int version_id;

    /**
     * 时间戳
     */
    public long subscribe_time;

    /**
     * 评级
     */
    public int grade;

}
