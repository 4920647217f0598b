/*
 * Holds no data; an instance tells receivers to act, and its type alone decides who reacts.
 */
package com.welbetec.kiki.event;

public class ProfileChangedEvent {}
