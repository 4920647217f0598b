/*
 * Field-less signal class: receivers that match this type react, and no values come with it.
 */
package com.welbetec.kiki.event;

public class RefreshProfileVideoEvent {}
