/*
 * Stand-in for the Umeng social SDK's SocializeEntity (com.umeng.socialize.bean), which is not
 * served: the share content one social service holds, and the network it was last shared to.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
    public String shareContent;
    public String shareImage;
    public String targetUrl;
    public SHARE_MEDIA sharedTo;
}
