/*
 * An empty class with no fields or methods.
 */
package com.lanlenor.videoeditor.adapter;

public class TrimVideoAdapter {
}
