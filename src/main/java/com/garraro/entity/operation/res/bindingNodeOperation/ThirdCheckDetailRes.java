package com.garraro.entity.operation.res.bindingNodeOperation;

import lombok.Data;

@Data
public class ThirdCheckDetailRes {
}
