package app.util;

import app.navigation.b_2;
import c7.k_2;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Stack;

public final class UriUtil
{
    /**
     * Constructs a {@link URI} from the given components. Unlike the
     * multi-argument {@link URI} constructors, the components are not
     * escaped but joined as they are.
     *
     * @param scheme The scheme
     * @param host The host
     * @param port The port number
     * @param path The path
     * @param query The query
     * @param fragment The fragment
     * @return The resulting URI
     * @throws URISyntaxException If the joined string is not a valid URI
     */
    public static URI buildUri (
            final String scheme,
            final String host,
            final int    port,
            final String path,
            final String query,
            final String fragment) throws URISyntaxException
    {
        final StringBuilder buf = new StringBuilder();
        if (host != null)
        {
            if (scheme != null)
            {
                buf.append(scheme).append("://");
            }
            buf.append(host);
            if (port > 0)
            {
                buf.append(':').append(port);
            }
        }
        // The path always starts with '/'; a null path yields just "/".
        if ((path == null) || (!path.startsWith("/")))
        {
            // prepend '/' if the path does not start with one
            buf.append('/');
        }
        if (path != null)
        {
            buf.append(path);
        }
        if (query != null)
        {
            buf.append('?').append(query);
        }
        if (fragment != null)
        {
            buf.append('#').append(fragment);
        }
        // The parts are not escaped, so a space or other illegal character throws
        // URISyntaxException.
        return new URI(buf.toString());
    }

    /**
     * Collapses multiple leading slashes ('/') into one.
     * @return the path with at most one leading slash.
     */
    public static String normalizeLeadingSlashes(final String path)
    {
        if (path == null)
        {
            return null;
        }
        int slashCount = 0;
        for (int i = 0; i < path.length(); i++)
        {
            final char c = path.charAt(i);
            if (c == '/')
            {
                slashCount++;
            }
            else
            {
                break;
            }
        }
        // Keeps only the last leading slash. Example: "///a" gives a count of 3, so substring(2)
        // returns "/a".
        return slashCount > 1 ? path.substring(slashCount - 1) : path;
    }



    /**
     * Resolves a URI reference against a base URI.
     * A reference starting with '?' is appended to the base without its query,
     * an empty reference yields the base without its fragment, and '.' and
     * '..' segments are removed from the resolved path.
     *
     * @param pBase the base URI
     * @param pReference the URI reference
     * @return the resulting URI
     */
    public static java.net.URI resolveUri(final URI pBase, final URI pReference)
    {
        final String ref = pReference.toString();
        final boolean illegalRef = ref.startsWith("?");
        java.net.URI result;
        if (illegalRef)
        {
            final String b = pBase.toString();
            int idx = b.indexOf('?');
            final String baseWQ = idx > -1 ? b.substring(0, b.indexOf('?')) : b;
            // Returns here, so dot segments are not removed for this case.
            return java.net.URI.create(b_2.l(baseWQ).append(pReference.toString()).toString()); // append as is
        }
        else
        {
            final boolean emptyRef = ref.length() == 0;
            // An empty reference is resolved as "#" and then cut at '#', which gives the base
            // without its fragment.
            result = pBase.resolve(emptyRef ? URI.create("#") : pReference);
            if (emptyRef)
            {
                final String ur = result.toString();
                result = URI.create((-1 < ur.indexOf('#') ? ur.substring(0, ur.indexOf('#')) : ur));
            }
        }
        final String p = result.getPath();
        // Runs only when the path contains "/.". Empty segments are dropped too, so "//" collapses
        // and a trailing slash is lost. Example: "/a/./b/../c/" gives "/a/c".
        if (p != null && -1 < p.indexOf("/."))
        {
            final String[] c = p.split("/");
            final Stack<String> stack = new Stack<String>();
            for (int i=0; i<c.length; i++)
            {
                if (c[i].length() == 0 || ".".equals(c[i]))
                {
                    continue;
                }
                if ("..".equals(c[i]))
                {
                    // A ".." above the root is ignored, so "/../a" gives "/a".
                    if (!stack.isEmpty())
                    {
                        stack.pop();
                    }
                }
                else
                {
                    stack.push(c[i]);
                }
            }
            final StringBuilder b = new StringBuilder();
            for (final String s : stack)
            {
                b.append('/').append(s);
            }
            try
            {
                final URI configBase = result;
                // The five-argument constructor quotes illegal path characters; any
                // URISyntaxException becomes IllegalArgumentException.
                result = new URI(
                        configBase.getScheme(),
                        configBase.getAuthority(),
                        b.toString(),
                        configBase.getQuery(),
                        configBase.getFragment()
                );
            }
            catch (URISyntaxException e)
            {
                throw new IllegalArgumentException(e);
            }
        }
        return result;
    }


    /**
     * Returns a request URI built from the path, query and, optionally, the
     * fragment of the given {@link URI}, placed on the given target when one is given.
     * @param original original URI
     * @param target information about the target origin, or <code>null</code> for a URI without scheme and host
     * @param dropFragment <code>true</code> to exclude the fragment, <code>false</code> to include it
     * @return A request URI.
     * @throws URISyntaxException If the resulting string is not a valid URI
     */
    public static java.net.URI withOrigin(final java.net.URI original, final k_2 target, final boolean dropFragment) throws URISyntaxException
    {
        return target != null
            ? buildUri(
                    target.d,
                    target.a,
                    target.c,
                    normalizeLeadingSlashes(original.getRawPath()),
                    original.getRawQuery(),
                    dropFragment ? null : original.getRawFragment()
              )
            : UriUtil.buildUri(
                    null,
                    null,
                    -1,
                    normalizeLeadingSlashes(original.getRawPath()),
                    original.getRawQuery(),
                    dropFragment ? null : original.getRawFragment()
              );
    }

}
