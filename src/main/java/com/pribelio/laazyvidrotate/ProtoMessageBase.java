/*
 * Holds seven int method kinds numbered 1 to 7; values() lists them in that order.
 */
package com.pribelio.laazyvidrotate;

/**
 * Compile-only: holds the method kinds the ModeSwitchMap classes index by.
 */
class ProtoMessageBase {

    static final class Kind {
        static final int NEW_MUTABLE_INSTANCE = 1;
        static final int NEW_BUILDER = 2;
        static final int BUILD_MESSAGE_INFO = 3;
        static final int GET_DEFAULT_INSTANCE = 4;
        static final int GET_PARSER = 5;
        static final int GET_MEMOIZED_IS_INITIALIZED = 6;
        static final int SET_MEMOIZED_IS_INITIALIZED = 7;

        static int[] values() {
            // Returns a new array on each call, so callers may change it; kind k sits at index k -
            // 1.
            return new int[]{NEW_MUTABLE_INSTANCE, NEW_BUILDER, BUILD_MESSAGE_INFO, GET_DEFAULT_INSTANCE,
                    GET_PARSER, GET_MEMOIZED_IS_INITIALIZED, SET_MEMOIZED_IS_INITIALIZED};
        }
    }
}
