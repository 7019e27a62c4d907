package it.ralvaren.wordhill.resources;

public final class R
{
    public static final class xml
    {
        public static final int provider_paths = 2131623936;
    }

    public static final class mipmap
    {
        public static final int ic_notification = 2131361794;
    }
}
