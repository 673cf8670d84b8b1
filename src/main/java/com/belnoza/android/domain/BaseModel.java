/*
 * Empty abstract base type that declares no fields or methods of its own.
 */
package com.belnoza.android.domain;

public abstract class BaseModel {
}
