package com.garraro.entity.operation.res.proofreadNodeOperation;

import lombok.Data;

@Data
public class EditBeforeCheckBookFileListRes {
}
