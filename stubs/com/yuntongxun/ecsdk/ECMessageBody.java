package com.yuntongxun.ecsdk;

/** Stand-in for the IM SDK's message body type; im.ECTextMessageBody is the one kind the app sends. */
public abstract class ECMessageBody {
}
