/*
 * Fills a table once at class initialization that turns a ProtoMessageBase.Kind value into a case
 * number. NEW_MUTABLE_INSTANCE maps to 1, and each later constant in listed order maps to the next
 * number, up to 7. Unassigned slots keep 0.
 */
package com.pribelio.laazyvidrotate;

final class ModeSwitchMapOne {
    // Kind constants are 1-based ints, hence the "- 1" when indexing
    static final int[] ordinalMap = new int[ProtoMessageBase.Kind.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at run time leaves just its
        // slot at 0 while the others still fill. Every constant minus one must be below
        // values().length.
        try {
            ordinalMap[ProtoMessageBase.Kind.NEW_MUTABLE_INSTANCE - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[ProtoMessageBase.Kind.NEW_BUILDER - 1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ordinalMap[ProtoMessageBase.Kind.BUILD_MESSAGE_INFO - 1] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            ordinalMap[ProtoMessageBase.Kind.GET_DEFAULT_INSTANCE - 1] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            ordinalMap[ProtoMessageBase.Kind.GET_PARSER - 1] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            ordinalMap[ProtoMessageBase.Kind.GET_MEMOIZED_IS_INITIALIZED - 1] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            ordinalMap[ProtoMessageBase.Kind.SET_MEMOIZED_IS_INITIALIZED - 1] = 7;
        } catch (NoSuchFieldError e7) {
        }
    }
}
