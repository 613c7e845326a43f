/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.dallerio.medicalrecords.bean;

public class SelfMedicalPhotoCategroy {
}
