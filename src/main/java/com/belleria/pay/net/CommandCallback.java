/*
 * Receives a Command once its request ends, whether it succeeded or failed; CommandUtil calls it
 * on the thread that sent the command.
 */
package com.belleria.pay.net;

import com.belleria.pay.net.command.Command;

public interface CommandCallback {

    void onCommandFinished(final Command command);

}
