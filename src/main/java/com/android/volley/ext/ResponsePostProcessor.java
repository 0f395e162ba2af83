/*
 * Hook between parsing and delivery of an EnhancedRequest's response: the value that process
 * returns replaces the parsed data.
 */
package com.android.volley.ext;

/**
 * Runs on the network thread after a response is parsed and before it is delivered, e.g. to store
 * the data. The returned object is delivered instead of the parsed one.
 */
public interface ResponsePostProcessor<QueryParamsT, BodyT, ResponseT> {

    ResponseT process(EnhancedRequest<QueryParamsT, BodyT, ResponseT> request, ResponseT data) throws Throwable;

    /**
     * True turns an error thrown by process into a ParseError; false only prints it and delivers
     * the parsed object.
     */
    boolean throwProcessError();
}
