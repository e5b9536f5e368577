/*
 * Abstract base for a server protocol command: subclasses build the JSON request body and relative
 * URL, then parse the server reply in doCommand, recording stateCode.
 */
package com.belleria.pay.net.command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * COMMAND基类
 */
public abstract class Command {
    public final static int COMMAND_CLIENT_ERROR = -999;

    public int commandID;
    public int stateCode;

    public abstract void doCommand(String response) throws JSONException;

    //获取Command
    public abstract JSONObject getCommand() throws JSONException;
    //获取URL
    public abstract String getUrl();
}
