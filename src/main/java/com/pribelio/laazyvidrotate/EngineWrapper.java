package com.pribelio.laazyvidrotate;

/**
 * Compile-only: the owner the *Caller and *Remover classes are built with.
 */
class EngineWrapper {
}
