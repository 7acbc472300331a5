// Stand-in for the Aliyun Mobile Push message type (vendor SDK, not served by any registry),
// written from the project's callers, which only receive it as a parameter and read nothing.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}
