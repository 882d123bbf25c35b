/*
 * Serializable holder of one message's id, title, description and sending date-time.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import java.io.Serializable;

public class MessageDetails implements Serializable {

    public int messageId;
    public String messageTitle;
    public String messageDescription;
    public String messageSendingDateTime;

}
