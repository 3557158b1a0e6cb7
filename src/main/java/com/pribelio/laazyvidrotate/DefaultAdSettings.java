/*
 * Declares a final settings type that adds nothing to SettingsBase.
 */
package com.pribelio.laazyvidrotate;

public final class DefaultAdSettings extends SettingsBase {
}
