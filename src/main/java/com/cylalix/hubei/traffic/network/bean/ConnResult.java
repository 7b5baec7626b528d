/*
 * Server response envelope: status code, message, paging counts and typed payload resultObject.
 */
package com.cylalix.hubei.traffic.network.bean;

public class ConnResult<T>{
    public static final String CODE_SUCCESS = "0000";

    public String code;
    public String message = "\u7F51\u7EDC\u9519\u8BEF"; // The default message.
    
    public int pageCount;
    public int currentPage;
    public int pageSize;
    public int totalCount;
    
    public T resultObject;
    
    /*
     * is response data is valid
     */
    public boolean isSuccess(){
        // Compared as exact strings from the constant side, so a null code gives false.
        return CODE_SUCCESS.equals(code);
    }
}
