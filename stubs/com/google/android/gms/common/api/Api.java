// Stand-in for Google Play services' Api: a named API that GoogleApiClient.Builder.addApi takes.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
