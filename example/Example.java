// The README's example: calls the API at URL with TOKEN, posting the key=value arguments as params.
// Run: java -cp <classpath> example/Example.java URL TOKEN key=value...

import com.melmelor.saas.api.base.HlwRequest;
import com.melmelor.saas.api.helper.FxqSaasSDK;

import java.util.HashMap;
import java.util.Map;

public class Example {

    public static void main(String[] args) {
        HlwRequest request = new HlwRequest();
        request.setAcctoken(args[1]);
        Map<String, Object> params = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            params.put(pair[0], pair[1]);
        }
        System.out.println(new FxqSaasSDK().execute(request.getAcctoken(), params, args[0]));
    }
}
