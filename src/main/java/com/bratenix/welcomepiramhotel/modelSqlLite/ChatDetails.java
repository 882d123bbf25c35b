package com.bratenix.welcomepiramhotel.modelSqlLite;

import java.io.Serializable;

/**
 * One chat message. When it is written locally, chatId is stored as both chat_id and
 * chat_local_pk_id.
 */
public class ChatDetails implements Serializable {

    public int chatId;

    public int chatAppUserId;

    // if chatFromAppUser = 1 its a chat from app user
    public int chatFromAppUser;

    // if chatFromAdmin = 1 its a chat from admin
    public int chatFromAdmin;

    // if not from app user "admin reference user id"
    public int chatRefAdminUserId ;

    public String chatMessage;

    // if chat is edited then its 1
    public int chatIsEdited;

    public String chatSendingDateTime; // either edited date_time or sending date_time

}
