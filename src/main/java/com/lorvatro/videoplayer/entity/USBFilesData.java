/*
 * Declares an empty class with no fields or methods and only the default constructor.
 */
package com.lorvatro.videoplayer.entity;

public class USBFilesData {

}
