/*
 * Turns a failed request-body validation from any controller into a ResponseParams body holding
 * the first field error's message. No status is set, so Spring sends the default 200 and callers
 * must read the error from the body.
 */
package com.garraro.operation.server.exception;

import com.garraro.response.ResponseParams;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description: 全局异常处理
 */
@ControllerAdvice
public class GlobalExceptionHandler {

    @ResponseBody
    @ExceptionHandler(value = MethodArgumentNotValidException.class)
    public ResponseParams exceptionHandle(MethodArgumentNotValidException exception) {
        ResponseParams response = new ResponseParams();
        BindingResult result = exception.getBindingResult();
        if (result.hasErrors()){
            List<FieldError> fieldErrors = result.getFieldErrors();
            if (CollectionUtils.isNotEmpty(fieldErrors)) {
                // Only the first field error is reported, and which one is first depends on the
                // order the binding result recorded them. A null default message is concatenated
                // as the text null.
                FieldError fieldError = fieldErrors.get(0);
                response.error("10001026", "\u53c2\u6570\u9519\u8bef" + fieldError.getDefaultMessage());
            }

        }
        // Object-level errors are not in getFieldErrors, so if only those exist the response goes
        // back without error() having been called.
        return response;
    }


}
