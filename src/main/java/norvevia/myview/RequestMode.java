/*
 * Two-valued mode with constants doRequest and noRequest and no other members.
 */
package norvevia.myview;

public enum RequestMode {
    doRequest, noRequest
};
