/*
 * Posts runnables to the main thread. Each non-empty tag gets a shared, reference-counted Token
 * kept in a map, and the token travels as the message object. The overridden dispatchMessage runs
 * the callback and then releases the token. The map entry is dropped once the last pending
 * runnable for that tag has run.
 */
package com.pribelio.laazyvidrotate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class DelayedRunner {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            Runnable callback = msg.getCallback();
            // Messages without a Token object, such as those posted with an empty tag, get the
            // normal dispatch.
            if (callback != null && msg.obj instanceof Token) {
                callback.run();
                releaseToken((Token) msg.obj);
            } else {
                super.dispatchMessage(msg);
            }
        }
    };
    private static final Map<String, Token> tokens = new HashMap<String, Token>();

    public static void postDelayed(String tag, Runnable runnable, long delayMillis) {
        // An empty tag skips the token map completely.
        if ("".equals(tag)) {
            mainHandler.postDelayed(runnable, delayMillis);
        } else {
            // The token is the message object, so dispatchMessage can release it after the runnable
            // runs.
            mainHandler.postAtTime(runnable, acquireToken(tag), SystemClock.uptimeMillis() + delayMillis);
        }
    }

    private static Token acquireToken(String tag) {
        synchronized (tokens) {
            Token token = tokens.get(tag);
            if (token == null) {
                token = new Token(tag);
                tokens.put(tag, token);
            }
            token.refCount++;
            return token;
        }
    }

    private static void releaseToken(Token token) {
        synchronized (tokens) {
            // The entry is removed only while it still maps to this token; if it maps to a
            // different token, that token is put back.
            if (--token.refCount == 0) {
                String tag = token.tag;
                Token t = tokens.remove(tag);
                if (t != token) {
                    tokens.put(tag, t);
                }
            }
        }
    }

    static final class Token {
        final String tag;
        int refCount = 0;

        private Token(String tag) {
            this.tag = tag;
        }
    }
}
