// Stand-in for the Architectury API, not the real class: only what the library calls.
package dev.architectury.utils;

public enum Env {
    CLIENT,
    SERVER
}
