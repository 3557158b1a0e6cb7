package com.pribelio.laazyvidrotate;

/**
 * Compile-only: the base DefaultAdSettings extends.
 */
public class SettingsBase {
}
