package g0;

/** The Retrofit instance handed to converter factories; nothing in g0 reads members of it. */
public final class Retrofit {
}
