/*
 * Receives a text channel's answer text, or an error message.
 */
package com.galneza.module.pay.contract;

public interface IChannelTextView {

    void setPresenter(IChannelTextPresenter presenter);

    void showText(String text);

    void showError(String message);
}
