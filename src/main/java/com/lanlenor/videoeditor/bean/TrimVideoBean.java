/*
 * An empty class with no fields or methods.
 */
package com.lanlenor.videoeditor.bean;

public class TrimVideoBean {
}
