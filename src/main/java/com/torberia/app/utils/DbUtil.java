/*
 * Declares an empty generic class whose type parameter must be Serializable.
 */
package com.torberia.app.utils;

import java.io.Serializable;

public class DbUtil<T extends Serializable> { 
}
