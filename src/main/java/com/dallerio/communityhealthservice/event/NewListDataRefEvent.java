/*
 * Field-less event class, so only its type tells receivers apart.
 */
package com.dallerio.communityhealthservice.event;

public class NewListDataRefEvent {
}
