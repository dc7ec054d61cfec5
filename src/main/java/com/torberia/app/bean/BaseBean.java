/*
 * Contract for beans that write themselves to JSON and parse a T back.
 */
package com.torberia.app.bean;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseBean<T> implements Serializable {
    public abstract JSONObject toJSON();
    public abstract T parseJSON(JSONObject src);
}
