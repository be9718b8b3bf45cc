package com.facebook.ads;

public interface c {
    // Called once an ad has loaded.
    void a(a ad);

    // Called when an ad fails, with the error.
    void a(a ad, b error);

    void b(a ad);

    void c(a ad);
}
