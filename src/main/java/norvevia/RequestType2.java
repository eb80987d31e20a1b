/*
 * What started a request; BaseMessage defaults to otherRequestType.
 */
package norvevia;

public enum RequestType2
{
    autoRequestType,
    clickRequestType,
    pullDownRequesType,
    otherRequestType
}
