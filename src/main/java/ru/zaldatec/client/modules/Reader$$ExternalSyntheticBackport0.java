/*
 * Declares an empty final class with no fields or methods.
 */
package ru.zaldatec.client.modules;

public final class Reader$$ExternalSyntheticBackport0 {
}
