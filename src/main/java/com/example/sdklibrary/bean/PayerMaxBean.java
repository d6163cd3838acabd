package com.example.sdklibrary.bean;

/**
 * Reply of the PayerMax order endpoint, parsed by Gson: the same {"code", "message", "data": {"url",
 * "order_id"}} as MolPayBean. url is the pay page opened in the web pay screen.
 */
public class PayerMaxBean extends MolPayBean {
}
