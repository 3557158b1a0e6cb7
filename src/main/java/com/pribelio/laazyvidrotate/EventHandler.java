package com.pribelio.laazyvidrotate;

/**
 * Compile-only: a handler registered on an EventReceiver under a name.
 */
interface EventHandler {
}
